package model;

/**
 * An item of the list that app.ui.ListHolder keeps.
 */
public class ListItem {
}
