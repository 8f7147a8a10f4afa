/*
 * Declares a domain class with no fields or methods.
 */
package com.zentanor.chaoshopping.domain;

public class WXPayData {
}
