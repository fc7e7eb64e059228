/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvavia.qmwallet.bean;

public class TextBean {}
