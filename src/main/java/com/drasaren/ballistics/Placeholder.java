/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.drasaren.ballistics;

class Placeholder {
}
