/*
 * Declares an empty package-private class with no fields or methods.
 */
package icom.util.ui;

class ProjectDataTabPanel$1 {
}
