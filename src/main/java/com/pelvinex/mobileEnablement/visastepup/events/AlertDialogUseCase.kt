package com.pelvinex.mobileEnablement.visastepup.events

/** AlertDialogFactory.AlertDialogUseCase under the plain name the step-up's view models import. */
internal typealias AlertDialogUseCase = AlertDialogFactory.AlertDialogUseCase
