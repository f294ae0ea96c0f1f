/*
 * An empty class with no fields or methods.
 */
package com.tallatix.model;

public class LocalAdModel {
}
