/*
 * Holds one grid entry's label and, through the second constructor, its image resource id.
 */
package ej.easyjoy.multitoolbox.main

class MainItem {

    var name: String?
    var imgeResId: Int? = null

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, id: Int) {
        this.name = name
        this.imgeResId = id
    }
}
