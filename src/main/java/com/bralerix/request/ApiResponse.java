package com.bralerix.request;

/** The HTTP response handed to RequestCallback.onSuccess. */
public class ApiResponse {
}
