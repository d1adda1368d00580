// Stand-in for an obfuscated firebase-components interface (no member is called through it).
package p5;

public interface e_2 {
}
