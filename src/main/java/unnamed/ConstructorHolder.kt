/*
 * An empty class whose private constructor keeps any instance from being created.
 */
package unnamed

class ConstructorHolder private constructor()
