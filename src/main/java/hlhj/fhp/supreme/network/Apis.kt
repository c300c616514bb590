/*
 * Declares a singleton object named Apis that has no members.
 */
package hlhj.fhp.supreme.network

object Apis {

}
