package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

/**
 * A state of the simple document preview screen (see [NormalPreviewState]).
 */
internal abstract class PreviewState
