package com.selsatec.base.util;

/**
 * Number utilities, those of commons-lang3
 *
 */
public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils {
}
