/*
 * Declares an empty public class with no fields or methods.
 */
package com.belteren.util.net;

public class HttpResponseData {
}
