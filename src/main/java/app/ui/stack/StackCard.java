/*
 * Card subtype that adds no methods; PageStack implements it.
 */
package app.ui.stack;

public interface StackCard extends Card {

}
