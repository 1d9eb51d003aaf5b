/*
 * Prompts for a probability bound, reads it as a double from the given scanner, and prints a
 * reachability requirement naming the target state and that bound.
 */
package TalbeBex;

import java.util.Scanner;

public class APIoperation {
  public void transition_checker(DTMC model, int reachState, int requirementPattern, Scanner sc) {
    // double reqP : 任意の正の実数(0～1)
    System.out.print("enter label P\n>");
    double reqP = sc.nextDouble();
    System.out.println("\nREQUIREMENT:The probability that state" + reachState + " is eventually reached less than "
               + reqP);
  }
}
