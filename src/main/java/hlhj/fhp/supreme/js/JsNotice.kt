/*
 * Declares an empty class JsNotice with no members.
 */
package hlhj.fhp.supreme.js

class JsNotice
