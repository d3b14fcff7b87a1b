/*
 * Declares an empty class with no fields or methods.
 */
package com.dalnovel.brainyapp;

public class SubmitDataParse
{
}
