/*
 * Turns a NetworkResult into either its Success or a thrown NetworkException. requireSuccess does
 * the type check and throws, and unwrapOrThrow builds on it to return just the payload.
 */
package com.pelvinex.mobileEnablement.service.utils;

import com.pelvinex.mobileFoundation.dataProvider.NetworkError;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;

public final class NetworkResults
{
	/**
	 * Unwraps the result as NetworkResult.Success or throws NetworkException for other types
	 */
	@NotNull
	public static final <T> NetworkResult.Success<T> requireSuccess(@NotNull NetworkResult<T> $this$requireSuccess)
	{
		try
		{
			if($this$requireSuccess instanceof NetworkResult.Success)
			{
				return (NetworkResult.Success)$this$requireSuccess;
			}
			if($this$requireSuccess instanceof NetworkResult.Failure)
			{
				throw new NetworkException(((NetworkResult.Failure)$this$requireSuccess).getError());
			}
			// A SuccessEmpty carries no payload, so it is reported as an Unknown network error
			// instead of being returned.
			if($this$requireSuccess instanceof NetworkResult.SuccessEmpty)
			{
				throw new NetworkException(new NetworkError.Unknown());
			}

			// Reached only when the result is none of the three subtypes checked above.
			throw new NoWhenBranchMatchedException();
		}
		catch(Throwable throwable)
		{
			// The NetworkException is checked but this method declares no throws clause, so it is
			// rethrown through sneakyThrow and reaches the caller as the same exception object.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Returns the payload of a Success; a Failure or SuccessEmpty surfaces as the NetworkException
	 * from requireSuccess.
	 */
	public static final <T> T unwrapOrThrow(@NotNull NetworkResult<T> $this$unwrapOrThrow)
	{
		return requireSuccess($this$unwrapOrThrow).getResult();
	}

	// Rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the throwable passes through unchanged and
		// nothing is ever returned.
		throw (T)thrown;
	}
}
