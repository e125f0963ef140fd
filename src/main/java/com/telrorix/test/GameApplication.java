/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.telrorix.test;

public class GameApplication {

}
