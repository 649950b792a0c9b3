/*
 * Declares an empty public class with no fields or methods.
 */
package com.app.library.http.media;

public class Media {
}
