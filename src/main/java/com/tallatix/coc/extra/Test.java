/*
 * Empty public class declaring no fields or methods.
 */
package com.tallatix.coc.extra;

public class Test {
}
