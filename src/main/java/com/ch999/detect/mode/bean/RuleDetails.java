/*
 * An empty class with no fields or methods of its own.
 */
package com.ch999.detect.mode.bean;

public class RuleDetails {
}
