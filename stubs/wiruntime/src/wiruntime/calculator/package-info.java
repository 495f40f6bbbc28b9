/** Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: the classes and members the compiler's generated Java uses, with the plainest bodies. It runs no application. */
package wiruntime.calculator;
