/* Stand-in for Jasper 1's BeanRepository (IBM's variant of the Jasper 1 base can't be had): the page's beans, handed to bean generators. */
package org.apache.jasper.compiler;

public class BeanRepository {
}
