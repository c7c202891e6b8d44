/*
 * Declares an empty class with no fields or methods.
 */
package com.privizo.crypto;

public class NetworkController {
}
