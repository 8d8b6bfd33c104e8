package org.util.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.util.Console.ANA;
import static org.util.Console.MARIA;
import static org.util.Console.linhas;
import static org.util.Console.registrar;
import static org.util.Console.run;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.util.Console;

class ExclusaoTest {

    static final String CADASTROS = "SELECT (SELECT string_agg(nome, ',' ORDER BY id) FROM Cliente),"
            + " (SELECT string_agg(id::text, ',' ORDER BY id) FROM DadosFinanceiros),"
            + " (SELECT string_agg(id::text, ',' ORDER BY id) FROM Financiamento)";

    @BeforeEach
    void setUp() throws Exception {
        Console.resetDatabase();
        registrar(MARIA, ANA);
    }

    @Test
    void excluiPorNomeEDepoisDesiste() throws Exception {
        run("6", "1", "silva", "1", "1", "marques", "2", "5");

        assertEquals(List.of("Ana Marques|2|2"), linhas(CADASTROS));
    }
}
