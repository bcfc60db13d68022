package ui;

/** The same checks as {@link i}, under the name that other files use. */
public final class Intrinsics extends i {
}
