/*
 * Empty class with no fields or methods.
 */
package com.pritanix.gov.utils;

public class TestUtils {

}
