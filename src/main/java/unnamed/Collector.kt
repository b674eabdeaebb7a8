package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** The flow collector the in-app core's hand-written flows emit to (kotlinx-coroutines' FlowCollector). */
typealias Collector<T> = FlowCollector<T>
