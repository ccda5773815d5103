/*
 * Empty class with no members; it contains no parsing code.
 */
package com.renratra;

public class JSONParser {
}
