package org.util;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.util.Principal.Principal;
import org.util.conexue3oJDBC.ConnectionFactory;

/**
 * Runs the program from its menu with scripted answers, as a user at a terminal would type them,
 * against empty tables built from schema.sql in the test database.
 */
public final class Console {

    public static final String[] MARIA = cliente("Maria Silva", "12345678900", "1", "5000", "400", "10000", "12");
    public static final String[] ANA = cliente("Ana Marques", "99912300000", "2", "4000", "0", "20000", "24");

    private Console() {}

    public static void resetDatabase() throws Exception {
        try (Connection c = ConnectionFactory.getConnection(); Statement st = c.createStatement();
                InputStream schema = Console.class.getResourceAsStream("/schema.sql")) {
            // The DAOs never close their connections. One that a failed test left inside a
            // transaction would hold its locks and make the DROP wait forever, so they are ended.
            st.execute("SELECT pg_terminate_backend(pid) FROM pg_stat_activity"
                    + " WHERE datname = current_database() AND application_name = 'PostgreSQL JDBC Driver'"
                    + " AND pid <> pg_backend_pid()");
            st.execute("DROP TABLE IF EXISTS Pesquisa, Financiamento, DadosFinanceiros, Cliente");
            st.execute(new String(schema.readAllBytes(), UTF_8));
        }
    }

    /** Runs Principal.main with one answer per line and returns all that it printed. */
    public static String run(String... lines) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new LinePerRead(lines));
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            Principal.main(null);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(UTF_8);
    }

    /** The answers to one registration: name, CPF, category, salary, other financing, amount, installments. */
    public static String[] cliente(String... respostas) {
        return respostas;
    }

    /** Registers the clients in one pass of menu 1 and goes back to the menu, where 5 ends the program. */
    public static String registrar(String[]... clientes) {
        List<String> script = new ArrayList<>();
        script.add("1");
        for (int i = 0; i < clientes.length; i++) {
            script.addAll(Arrays.asList(clientes[i]));
            script.add(i < clientes.length - 1 ? "1" : "2");
        }
        script.add("5");
        return run(script.toArray(new String[0]));
    }

    public static void executar(String sql) throws Exception {
        try (Connection c = ConnectionFactory.getConnection(); Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }

    public static List<String> linhas(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = ConnectionFactory.getConnection(); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The text of a PDF written by a simulation in the working directory. */
    public static String pdf(String arquivo) throws Exception {
        PdfReader reader = new PdfReader(arquivo);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** Hands out one line per read, as a terminal does, so that each Scanner takes only its own answer. */
    private static final class LinePerRead extends InputStream {
        private final Deque<byte[]> lines = new ArrayDeque<>();
        private byte[] current = new byte[0];
        private int pos;

        LinePerRead(String[] script) {
            for (String line : script) {
                lines.add((line + "\n").getBytes(UTF_8));
            }
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (pos == current.length) {
                if (lines.isEmpty()) {
                    // An Error passes the DAOs' catch (Exception) blocks, so a short script fails at once.
                    throw new AssertionError("O roteiro acabou antes do programa.");
                }
                current = lines.poll();
                pos = 0;
            }
            int n = Math.min(len, current.length - pos);
            System.arraycopy(current, pos, b, off, n);
            pos += n;
            return n;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            read(one, 0, 1);
            return one[0] & 0xff;
        }
    }
}
