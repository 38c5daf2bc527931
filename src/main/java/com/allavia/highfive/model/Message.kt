/*
 * A titled message model whose start defaults to the string zero.
 */
package com.allavia.highfive.model

class Message : ModelObject()
{
	var start: String = "0";
	var title: String = "";
	var message: String = "";
}
