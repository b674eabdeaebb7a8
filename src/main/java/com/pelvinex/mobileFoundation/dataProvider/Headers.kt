package com.pelvinex.mobileFoundation.dataProvider

/** The HTTP headers of a data-provider request or response: okhttp's Headers (of, values, toMultimap, Builder). */
typealias Headers = okhttp3.Headers
