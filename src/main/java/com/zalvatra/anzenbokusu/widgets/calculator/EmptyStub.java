/*
 * Declares an empty package-private class with no members.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

class EmptyStub {
}
