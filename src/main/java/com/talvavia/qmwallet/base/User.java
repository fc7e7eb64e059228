/*
 * Declares an empty class with no fields or methods.
 */
package com.talvavia.qmwallet.base;

public class User {
}
