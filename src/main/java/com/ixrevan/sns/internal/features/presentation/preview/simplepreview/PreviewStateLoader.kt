/*
 * Builds the single preview state. It loads the bitmap under jc1.e through PreviewBitmapLoader,
 * then emits one NormalPreviewState with the confirm and retake labels.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import com.ixrevan.sns.core.presentation.base.ResourceHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import unnamed.jc1

internal class PreviewStateLoader(
    private val fragment: ResourceHolder,
    private val viewModel: PreviewViewModel,
) {

    suspend fun load(scope: FlowCollector<NormalPreviewState>) {
        val bitmap = withContext(jc1.e) {
            PreviewBitmapLoader(viewModel).load()
        }

        // Both labels are null when the fragment has no strings.
        scope.emit(
            NormalPreviewState(
                bitmap = bitmap,
                fragment.strings?.getString("sns_preview_general_action_confirm"),
                fragment.strings?.getString("sns_preview_general_action_retake")
            )
        )
    }

}
