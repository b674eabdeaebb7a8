package com.pelvinex.mobileEnablement.service.utils;

import com.pelvinex.mobileFoundation.dataProvider.DataProviderKt;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import org.jetbrains.annotations.NotNull;

/**
 * Wrapper for a [NetworkError] so that the error can be treated like a normal [Exception].
 */
public final class NetworkException extends Exception
{
	@NotNull
	private final NetworkError error;

	public NetworkException(@NotNull NetworkError error)
	{
		super(DataProviderKt.getMessage(error));
		this.error = error;
	}

	@NotNull
	public final NetworkError getError()
	{
		return this.error;
	}
}
