package app.adapters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;

public class IterableMapperTest {

    @Test
    public void mapsNeighboursAndTreatsMissingAsEmpty() {
        sd.d node = new sd.d() {};
        sd.q scope = n -> n == node ? Collections.singletonList(node) : null;
        assertSame(node, new ScopedIterableMapper(scope).a(node).iterator().next());
        assertFalse(new ScopedIterableMapper(scope).a(new sd.d() {}).iterator().hasNext());
        assertFalse(SingletonIterableMapper.INSTANCE.a(null).iterator().hasNext());
    }
}
