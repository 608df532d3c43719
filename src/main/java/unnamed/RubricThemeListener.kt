/*
 * Callback receiving clicks on a Rubric or a Theme.
 */
package unnamed

interface RubricThemeListener {
  fun onRubricClicked(rubric: Rubric)

  fun onThemeClicked(theme: Theme)
}
