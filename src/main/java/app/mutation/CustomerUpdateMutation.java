package app.mutation;

import graphql.p_2;

import fi.e;

import java.util.List;

import app.store.ResponseAdapter;

import ui.i;

public final class CustomerUpdateMutation implements p_2.z4 {

    public final e input;

    public final List customAttributes;

    public CustomerUpdateMutation(e input, List customAttributes) {
        this.input = input;
        this.customAttributes = customAttributes;
    }

    @Override
    public final void c(p_2.y4_2 query) {
        e optionalValue = this.input;
        List list = this.customAttributes;
        i.f(optionalValue, "$input");
        i.f(list, "$customAttributes");
        p_2.x0_2 data = new p_2.x0_2();
        data.l = optionalValue;
        // Only the custom attributes are wrapped here. The input arrives already wrapped by the
        // caller.
        data.o = e.a(list);
        // The result is handed to query.c with a ResponseAdapter rather than appended as text.
        query.c(data, new ResponseAdapter());
    }
}
