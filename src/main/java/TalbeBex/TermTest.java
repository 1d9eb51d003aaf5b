package TalbeBex;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * JUnit 5 tests for Term.
 */
class TermTest {

	@Test
	void test() {
		Assertions.fail("まだ実装されていません");
	}

}
