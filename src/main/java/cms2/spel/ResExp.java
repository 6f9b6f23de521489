package cms2.spel;

/**
 * Resource formulas, reached as cms.resExp.
 */
public class ResExp {
}
