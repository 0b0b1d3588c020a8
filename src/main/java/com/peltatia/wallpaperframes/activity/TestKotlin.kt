/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.peltatia.wallpaperframes.activity

class TestKotlin
