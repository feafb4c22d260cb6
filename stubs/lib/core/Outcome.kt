// Stand-in for renamed kotlin-stdlib code: Java cannot read the boxed kotlin.Result that
// KeyboardApiClient hands its callbacks, so Outcome unwraps it.
package core

/** The exception of a failed Outcome. */
class Failure(@JvmField val exception: Throwable)

/** value is the success value, or a Failure with the exception. */
class Outcome(boxed: Any?) {
    @JvmField
    val value: Any? = (boxed as Result<*>).exceptionOrNull()?.let { Failure(it) } ?: boxed.getOrNull()

    companion object {
        @JvmStatic
        fun exceptionOf(value: Any?): Throwable? = (value as? Failure)?.exception
    }
}
