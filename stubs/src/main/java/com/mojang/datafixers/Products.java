package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Stand-in for DataFixerUpper's Products: the decoded fields of a record codec. */
public final class Products {

    private Products() {
    }

    public static final class P1<F, T1> {

        private final Function<JsonObject, T1> t1;

        public P1(Function<JsonObject, T1> t1) {
            this.t1 = t1;
        }

        /**
         * Decodes JSON only, unlike DataFixerUpper's, which works over any DynamicOps.
         */
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> function) {
            return new RecordCodecBuilder<>(json -> function.apply(t1.apply(json)));
        }
    }
}
