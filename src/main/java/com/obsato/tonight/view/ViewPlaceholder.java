/*
 * An empty public class with no fields or methods.
 */
package com.obsato.tonight.view;

public class ViewPlaceholder
{

}
