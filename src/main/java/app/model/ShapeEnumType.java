package app.model;

/** Stand-in for one kind of the modelling engine's character-coded enums (see {@link CharEnumMapper}). */
public class ShapeEnumType extends CharEnumMapper {
}
