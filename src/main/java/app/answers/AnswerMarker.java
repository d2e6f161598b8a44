/*
 * Declares no members, so implementing it adds no methods.
 */
package app.answers;

public interface AnswerMarker {
}
