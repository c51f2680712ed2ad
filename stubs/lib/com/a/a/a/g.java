// Stands in for the response handler of the asynchronous HTTP client (obfuscated name com.a.a.a.g)
// that the check-in SDK subclasses: a(body) on success, b(text) on failure, both on the caller's looper.
package com.a.a.a;

public abstract class g {

	public abstract void a(String response);

	public abstract void b(String content);
}
