/*
 * Declares an empty public class with no members or behaviour.
 */
package com.talvavia.qmwallet.activity.home;

public class Test {
}
