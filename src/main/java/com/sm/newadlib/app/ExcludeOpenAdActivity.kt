/*
 * Empty open activity base; subclasses get plain AppCompatActivity behaviour.
 */
package com.sm.newadlib.app

import androidx.appcompat.app.AppCompatActivity

open class ExcludeOpenAdActivity : AppCompatActivity() {

}
