/*
 * Declares an empty class with no fields or methods.
 */
package org.ixtenex.ui;

public class MyXwalkView
{
}
