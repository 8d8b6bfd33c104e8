/*
 * Runs three console-driven operations on a client's consigned loan, using the SAC method:
 * constant amortization of principal divided by installments, plus interest on the remaining
 * balance. They are a full simulation that writes a PDF schedule, a next-payment query and an
 * outstanding-balance query. Each operation finds a client by a fragment of name or CPF, joining
 * Cliente, DadosFinanceiros and Financiamento through Pesquisa. It loads the last matching row
 * into shared cliente and sac objects, picks a monthly rate and computes. One connection, one
 * Scanner on System.in and the opcao field are shared by every prompt. Each operation repeats
 * until the user answers 2, then calls Principal.main(null) and returns.
 */
package org.util.dao;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.InputMismatchException;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.util.Principal.Principal;
import org.util.cliente.Cliente;
import org.util.cliente.Financiamento;
import org.util.cliente.TabelaSAC;
import org.util.conexue3oJDBC.ConnectionFactory;

/**
 * Implements the three TabelaSACDAO operations; all keep their working values in the instance
 * fields below, so values from one pass stay in those objects until the next row read overwrites
 * them.
 */
public class JDBCTabelaSACDAO implements TabelaSACDAO{
    /**
     * Obtained once in the constructor and used by every query and update in all three methods;
     * every pass passes it to ConnectionFactory.fecharConexão in its finally block.
     */
    private Connection connection;
    /**
     * Single menu-choice holder read by every prompt and loop condition; a catch that sets it to 0
     * forces its loop to ask again, while one that leaves it alone keeps whatever an earlier
     * prompt stored.
     */
    private int opcao = 0;
    /**
     * Rebuilt on each pass, first as the client SELECT and, in calcularTabela, later as each
     * UPDATE against Financiamento.
     */
    private String sql = null;
    private String termoPesquisa = null;
    /**
     * Shared console reader: menu answers go through nextLine plus Integer.parseInt, while nextInt
     * and nextDouble reads are each followed by a nextLine so the leftover line end is not taken
     * as the next answer.
     */
    Scanner intabela = new Scanner(System.in);
    Locale local = Locale.getDefault();
    /**
     * Money cells and console amounts are formatted as currency of the JVM's default locale.
     */
    NumberFormat nForm = NumberFormat.getCurrencyInstance(local);
    /**
     * Formats the rate percentage with two decimals, so 0.018 * 100 prints as 1.80, using the
     * default locale's decimal separator.
     */
    DecimalFormat nPerc = new DecimalFormat("0.00");
    JFileChooser arquivo = new JFileChooser();
    /**
     * finan, cliente and sac are single instances reused by every pass and every method; setters
     * overwrite them rather than creating new objects.
     */
    Financiamento finan = new Financiamento();
    Cliente cliente = new Cliente();
    TabelaSAC sac = new TabelaSAC();
    /**
     * Replaced with a fresh six-column table before each PDF is built, so rows from an earlier
     * simulation are not carried into the next file.
     */
    PdfPTable table = new PdfPTable(6);

    public JDBCTabelaSACDAO(){
        this.connection = ConnectionFactory.getConnection();
    }

    @Override
    public void calcularTabela() {//Calcular valor da parcelas por mês //Categoria do cliente tem a ver com os juros
        // Each pass asks for a search, loads the client, chooses a rate, adjusts the loan until
        // the first payment fits the margin or the user stops, writes the PDF and asks whether to
        // run another pass.
        while (true) { //Repete até o usuário não querer outra simulação
            do{
                try {
                    System.out.println("Selecione o Método de Consulta\n1 - Nome | 2 - CPF");
                    opcao = Integer.parseInt(intabela.nextLine());
                        if (opcao != 1 && opcao != 2) {
                            System.out.println("Tipo de pesquisa inválido. ");
                        }
                } catch (NumberFormatException e) {
                    System.out.println("Tipo de dado não suportado.");
                }
            } while (opcao != 1 && opcao != 2);
            // Option 1 matches on the name column and option 2 on the CPF column; the two SELECTs
            // differ only in that WHERE column.
            if (opcao==1) { //Configurando a opção com base no tipo de pesquisa
                System.out.println("Informe o nome do cliente.");
                termoPesquisa = intabela.nextLine();
                // ILIKE is PostgreSQL's case-insensitive LIKE; Pesquisa links one client, one
                // DadosFinanceiros row and one Financiamento row through its three id columns.
                sql = "SELECT Financiamento.id, nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE nome ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            } else {
                System.out.println("Informe o CPF do cliente.");
                termoPesquisa = intabela.nextLine();
                sql = "SELECT Financiamento.id, nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE cpf ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            }//Colocando as tabelas em comum

            PreparedStatement psSelect = null;
            PreparedStatement psInsert = null;
            ResultSet rsSelect = null;

            try {
                psSelect = connection.prepareStatement(sql); //Função convertendo para database
                // Wrapping the term in % makes it a substring match, so typing "silva" also finds
                // "Ana Silva".
                psSelect.setString(1, "%" + termoPesquisa + "%");
                psInsert = connection.prepareStatement(sql);
                rsSelect = psSelect.executeQuery();
                // Each matching row overwrites the previous one, so only the last row read is
                // used. A search that finds no one ends this pass below.
                while(rsSelect.next()){
                    // The Financiamento id is kept in finan because every later UPDATE in this
                    // pass targets that row by it.
                    finan.setId(rsSelect.getLong("id"));
                    cliente.setNome(rsSelect.getString("nome"));
                    cliente.setCpf(rsSelect.getString("cpf"));
                    cliente.setCategoria(rsSelect.getString("categoria"));
                    // valorFinanciar becomes the starting balance, parcelas the installment count
                    // and restanteMargemConsignavel the largest payment the client may take on.
                    sac.setSaldoDevedor(rsSelect.getDouble("valorFinanciar"));
                    sac.setParcela(rsSelect.getInt("parcelas"));
                    sac.setValorMaximoParcela(rsSelect.getDouble("restanteMargemConsignavel"));
                    sac.setCategoriaCliente(rsSelect.getString("categoria"));
                } //Atualização dos dados
                if (!rsSelect.isAfterLast()) {
                    throw new SQLException("Cliente não encontrado.");
                }

                do {
                    try {
                        System.out.println("Taxa de juros a utilizar: 1 - Personalizado | 2 - Por Categoria");
                        // Here 1 means the user types a rate and 2 means the rate is taken from
                        // the client's category.
                        opcao = Integer.parseInt(intabela.nextLine());
                    } catch (NumberFormatException e) {
                        System.out.println("Tipo de dado não corresponde à informação solicitada.");
                    }
                    if (opcao != 1 && opcao != 2) {
                        System.out.println("Taxa de juros não compatível para simulação.");
                    }
                } while (opcao != 1 && opcao != 2);

                sac.setJurosDevedor(-1); //Vai pegar a taxa de juros por categoria, a menos que ele requisite mudança
                if (opcao == 1){
                    do {//Os juros sempre vão ser >= 0, então define como valor padrão -1
                        try {
                            System.out.println("Taxa de juros: ");
                            // The rate is typed as a percentage and stored as a fraction, so
                            // entering 1.8 stores 0.018.
                            sac.setJurosDevedor(intabela.nextDouble() / 100);
                            intabela.nextLine();
                        } catch (InputMismatchException i) {
                            System.out.println("Formato digitado não suportado.");
                            // Discards the bad token; without this nextDouble would hit the same
                            // token again on every repeat.
                            intabela.next();
                        }
                        // Prepares an update of taxaJuros for the row whose id was read from the
                        // search, with the rate as the bound parameter.
                        sql = "UPDATE "+ "Financiamento SET taxaJuros = ?" + "Where id = " + finan.getId();
                        try {
                            psInsert = connection.prepareStatement(sql); //Função convertendo para database
                            psInsert.setDouble(1, sac.getJurosDevedor());
                        } catch (SQLException f) {
                            System.out.println("Erro na inserção de dados - Classe JDBCTabelaSACDAO");
                            System.out.println("Descrição: " + f.getMessage());
                        }
                        // A failed read leaves the rate at -1 and a negative entry stays below
                        // zero, so nothing is written and the loop asks again; the first rate of
                        // zero or more is stored and ends the loop.
                        if (sac.getJurosDevedor() >= 0) {
                            psInsert.executeUpdate();
                        }
                    } while (sac.getJurosDevedor() < 0);
                } else {
                    // Category labels are compared ignoring case and map to monthly rates of
                    // 1.80%, 1.90% and 1.70%; a label matching none leaves the rate as it was.
                    if (sac.getCategoriaCliente().equalsIgnoreCase("Servidor Público")) {
                        sac.setJurosDevedor(1.80 / 100);
                    } else if (sac.getCategoriaCliente().equalsIgnoreCase("Pensionista")) {
                        sac.setJurosDevedor(1.90 / 100);
                    } else if (sac.getCategoriaCliente().equalsIgnoreCase("Aposentado")) {
                        sac.setJurosDevedor(1.70 / 100);
                    }
                }//Se ele requisitou valores personalizados, ele atualiza sobrescrevendo os da categoria

                // Amortization is the same every month: 12000 over 12 parcelas gives 1000. The margin
                // check uses the first payment, which adds the first month's interest (216 at 0.018).
                sac.setAmortizacao(sac.getSaldoDevedor()/sac.getParcela());
                // Interest for the first month is taken on the whole balance, and this first
                // payment is the value checked against the margin.
                sac.setValorJuro(sac.getSaldoDevedor()*sac.getJurosDevedor());
                sac.setValorParcela(sac.getValorJuro()+ sac.getAmortizacao());

                try {//Alerta de sobrecarga de recursos do cliente
                    // With 6000 over 10 installments at 0.019 the first payment is 600 + 114 =
                    // 714; a margin of 700 triggers the question, while a margin of 800 sets opcao
                    // to 2 and skips changes.
                    if (sac.getValorParcela() > sac.getValorMaximoParcela()) {
                        System.out.println("Valor da parcela, para o valor solicitado, excede o " +
                                "máximo permitido para o contrato.\nDeseja alterar os dados?\n1 - Sim | 2 - Não");
                        opcao = Integer.parseInt(intabela.nextLine());
                    } else {
                        opcao = 2;
                    }
                } catch (Exception e){
                    System.out.println("Tipo de informação não compatível com o dado solicitado");
                    // A non-numeric answer gives 0, which makes the loop below recompute without
                    // changes and ask the same question again.
                    opcao = 0;
                }

                // Repeats until opcao is 2, either because the payment now fits the margin or
                // because the user declined to change the data; any answer other than 1 or 2
                // repeats the question.
                do {
                    if (opcao == 1) {
                        try {
                            System.out.println("Valor a financiar: ");
                            // A parse failure here or at the installment count jumps to the catch
                            // at the end of this block, so anything already written and copied
                            // into sac stays changed.
                            finan.setValorFinanciar(Double.parseDouble(intabela.nextLine()));
                            sql = "UPDATE "+ "Financiamento SET valorFinanciar = ?" + "Where id = " + finan.getId();

                            try {
                                psInsert = connection.prepareStatement(sql); //Função convertendo para database
                                psInsert.setDouble(1, finan.getValorFinanciar());
                            } catch (SQLException f) {
                                System.out.println("Erro na inserção de dados - Classe JDBCTabelaSACDAO");
                                System.out.println("Descrição: " + f.getMessage());
                            }
                            // Saves the new amount in Financiamento before the count is asked,
                            // then makes it the balance used for the recalculation.
                            psInsert.executeUpdate();
                            sac.setSaldoDevedor(finan.getValorFinanciar());
                            System.out.println("Número de parcelas: ");
                            finan.setParcelas(Integer.parseInt(intabela.nextLine()));
                            sql = "UPDATE "+ "Financiamento SET parcelas = ?" + "Where id = " + finan.getId();

                            try {
                                psInsert = connection.prepareStatement(sql); //Função convertendo para database
                                psInsert.setInt(1, finan.getParcelas());
                            } catch (SQLException f) {
                                System.out.println("Erro na inserção de dados - Classe JDBCTabelaSACDAO");
                                System.out.println("Descrição: " + f.getMessage());
                            }
                            psInsert.executeUpdate();
                            // The new count replaces the installment count used for amortization
                            // and for the PDF's number of rows.
                            sac.setParcela(finan.getParcelas());
                        } catch (Exception e) {
                            System.out.println("Erro na Inserção dos dados.");
                        }
                    }
                    // Recomputes the first payment from the current balance, count and rate, so
                    // the check below sees the edited values.
                    sac.setAmortizacao(sac.getSaldoDevedor()/sac.getParcela());
                    sac.setValorJuro(sac.getSaldoDevedor()*sac.getJurosDevedor());
                    sac.setValorParcela(sac.getValorJuro()+ sac.getAmortizacao());

                    try {//Alerta de sobrecarga de recursos do cliente
                        if (sac.getValorParcela() > sac.getValorMaximoParcela()) {
                            System.out.println("Valor da parcela, para o valor solicitado, excede o " +
                                    "máximo permitido para o contrato.\nDeseja alterar os dados?\n1 - Sim | 2 - Não");
                            opcao = Integer.parseInt(intabela.nextLine());
                        } else {
                            opcao = 2;
                        }
                    } catch (Exception e){
                        System.out.println("Tipo de informação não compatível com o dado solicitado");
                        opcao = 0;
                    }
                } while (opcao != 2);
                // A payment equal to the remaining margin still fits and produces the PDF.
                if(sac.getValorParcela() <= sac.getValorMaximoParcela()){
                    //Gerar o PDF, tratamento de exceções questões
                    try {
                        // A new table on every PDF keeps rows from earlier passes out of this
                        // file.
                        table = new PdfPTable(6);
                        Document docsac = new Document(PageSize.A4);
                        // The file is created in the working directory under a fixed name, so each
                        // simulation replaces the previous file.
                        PdfWriter.getInstance(docsac, new FileOutputStream("Tabela SAC.pdf"));
                        docsac.open(); //Abrindo o documento para montar
                        System.out.println("Gerando simulação - Modelo SAC");
                        // The header cell carries client name, CPF, category, the rate as a
                        // percentage and the term in months.
                        PdfPCell header = new PdfPCell(new Paragraph("Simulação - Tabela SAC\nCliente: " +
                                cliente.getNome() + "\nC.P.F.: " + cliente.getCpf() + " | Categoria: "
                                + cliente.getCategoria() + "\n=========================================================\n"
                                + "Taxa de Juros: " + nPerc.format(sac.getJurosDevedor() * 100) + "%" + " | Prazo: " + sac.getParcela() + " meses."));
                        header.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Spanning all six columns puts the header on a row of its own; the six
                        // labels after it then fill exactly one row.
                        header.setColspan(6);
                        table.addCell(header);
                        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                        table.addCell("Prestação");
                        table.addCell("Valor Contratado");
                        table.addCell("Valor da Parcela");
                        table.addCell("Amort.");
                        table.addCell("Valor dos Juros");
                        table.addCell("Saldo Devedor");
                        // Each month adds one row of six cells; amortization stays fixed while
                        // interest falls with the balance, so with 12000 over 12 at 0.018 month 2
                        // has interest 11000 * 0.018 = 198 and payment 1198.
                        for (int i = 1; i <= sac.getParcela(); i++){
                            sac.setValorJuro(sac.getSaldoDevedor()*sac.getJurosDevedor());
                            sac.setValorParcela(sac.getValorJuro() + sac.getAmortizacao());
                            // The balance after the payment is the current balance minus the fixed
                            // amortization, shown in the last column.
                            sac.setSaldoPosterior(sac.getSaldoDevedor() - sac.getAmortizacao());
                            table.addCell(String.valueOf(i));
                            table.addCell(nForm.format(sac.getSaldoDevedor()));
                            table.addCell(nForm.format(sac.getValorParcela()));
                            table.addCell(nForm.format(sac.getAmortizacao()));
                            table.addCell(nForm.format(sac.getValorJuro()));
                            table.addCell(nForm.format(sac.getSaldoPosterior()));
                            // Reduces sac's balance in place so the next month's interest uses it;
                            // after the loop the balance is left near zero in sac.
                            sac.setSaldoDevedor(sac.getSaldoDevedor() - sac.getAmortizacao());
                        }//Cada celula da tabela
                        //Adicionar a tabela ao PDF
                        docsac.add(table);
                        //Fechando o documento para salvar
                        docsac.close();
                        // Asks until the answer is 1 or 2; a non-numeric answer sets 0 and repeats
                        // the question.
                        do {
                            try {
                                System.out.println("Simulação gerada com sucesso. Deseja abrir simulação?" +
                                        "\n1 - Sim | 2 - Não");
                                opcao = Integer.parseInt(intabela.nextLine());
                                if (opcao != 1 && opcao != 2) {
                                    System.out.println("Opção não disponível");
                                }
                            } catch (Exception e){
                                System.out.println("Tipo de opção não suportado");
                                opcao = 0;
                            }
                        } while (opcao != 1 && opcao != 2);
                        if (opcao == 1){
                            try {
                            File pdf = new File("Tabela SAC.pdf");
                            // Opens the saved file with the desktop's default application; any
                            // failure is printed and also shown in a dialog.
                            Desktop.getDesktop().open(pdf);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(null, "Erro no Desktop"+ex);
                            }
                        }//Caso ele queira abrir

                    } catch (DocumentException de) {
                        System.err.println(de.getMessage());
                    } catch (IOException ioe) {
                        System.err.println(ioe.getMessage());
                    }
                }// Se ele passou do limite, não entra

            } catch (SQLException s) {
                System.out.println("Erro na manipulação de dados - Classe JDBCTabelaSACDAO");
                System.out.println("Descrição: " +s.getMessage());
            } finally {
                // Runs after every pass, successful or not, passing the connection with both
                // statements and the result set to ConnectionFactory.
                ConnectionFactory.fecharConexão(connection, psSelect, rsSelect);
                ConnectionFactory.fecharConexão(connection, psInsert);
            }

            do {
                try{
                    System.out.println("Deseja realizar outra simulação?");
                    opcao = Integer.parseInt(intabela.nextLine());
                    if(opcao != 1 && opcao != 2){
                        System.out.println("Opção não disponível");
                    }
                } catch (Exception e){
                    // Resetting to 0 keeps a stale 1 or 2 from an earlier prompt from ending this
                    // loop on bad input.
                    System.out.println("Opção não suportada pelo sistema.");
                    opcao = 0;
                }
            } while (opcao != 1 && opcao != 2);

            if (opcao == 2){
                // Answer 2 hands control back to Principal.main and returns once it finishes;
                // answer 1 starts another pass of the outer loop.
                Principal.main(null);
                return;
            }
        }
    }//Método CalcularTabela's Parcelas

    @Override
    public void calcularParcela() {//Dada a categoria do cliente definir a taxa, valor do financiamento, etc.
        // Each pass looks up a client, picks the category rate, asks how many installments were
        // paid and prints the value of the next payment.
        while (true) { //Repete até o usuário não querer outra consulta
            do{
                try {
                    System.out.println("Selecione o Método de Consulta\n1 - Nome | 2 - CPF");
                    opcao = Integer.parseInt(intabela.nextLine());
                    if (opcao != 1 && opcao != 2) {
                        System.out.println("Tipo de pesquisa inválido. ");
                    }
                } catch (NumberFormatException e) {
                    System.out.println("Tipo de dado não suportado.");
                }
            } while (opcao != 1 && opcao != 2);
            if (opcao==1) { //Configurando a opção com base no tipo de pesquisa
                System.out.println("Informe o nome do cliente.");
                termoPesquisa = intabela.nextLine();
                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE nome ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            } else {
                System.out.println("Informe o CPF do cliente.");
                termoPesquisa = intabela.nextLine();
                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE cpf ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            }//Colocando as tabelas em comum

            PreparedStatement psSelect = null;
            ResultSet rsSelect = null;

            try {
                psSelect = connection.prepareStatement(sql); //Função convertendo para database
                psSelect.setString(1, "%" + termoPesquisa + "%");
                rsSelect = psSelect.executeQuery();
                while(rsSelect.next()){
                    cliente.setNome(rsSelect.getString("nome"));
                    cliente.setCpf(rsSelect.getString("cpf"));
                    cliente.setCategoria(rsSelect.getString("categoria"));
                    sac.setSaldoDevedor(rsSelect.getDouble("valorFinanciar"));
                    // The stored count goes to totalParcelas here because parcela is later filled
                    // with the user's count.
                    sac.setTotalParcelas(rsSelect.getInt("parcelas"));
                    sac.setValorMaximoParcela(rsSelect.getDouble("restanteMargemConsignavel"));
                    sac.setCategoriaCliente(rsSelect.getString("categoria"));
                }
                // A search that finds no one ends this pass, so no earlier client's data is used.
                if (!rsSelect.isAfterLast()) {
                    throw new SQLException("Cliente não encontrado.");
                }

                // Same category rates as the simulation; with no match the rate stays at the value
                // sac held before.
                if (sac.getCategoriaCliente().equalsIgnoreCase("Servidor Público")) {
                    sac.setJurosDevedor(1.80 / 100);
                } else if (sac.getCategoriaCliente().equalsIgnoreCase("Pensionista")) {
                    sac.setJurosDevedor(1.90 / 100);
                } else if (sac.getCategoriaCliente().equalsIgnoreCase("Aposentado")) {
                    sac.setJurosDevedor(1.70 / 100);
                }//Escolher a taxa de juros por categoria

                System.out.println("Informe o total de parcelas pagas: ");
                // A non-integer entry throws InputMismatchException, caught below, which skips the
                // calculation for this pass.
                sac.setParcela(intabela.nextInt());
                intabela.nextLine();
                // The balance before the payment at count n is the principal minus n - 1
                // amortizations: 24000 over 24 with n = 5 gives 24000 * (1 - 4/24) = 20000.
                sac.setSaldoPosterior(sac.getSaldoDevedor()*(1 - (((sac.getParcela() - 1)*1.0) / sac.getTotalParcelas())));
                System.out.println(sac.getSaldoPosterior());
                // The next payment is the fixed amortization plus interest on that balance: 12000
                // / 12 + 9000 * 0.018 = 1000 + 162 = 1162.
                sac.setValorParcela((sac.getSaldoDevedor()/sac.getTotalParcelas()) + (sac.getSaldoPosterior()*sac.getJurosDevedor()));
                System.out.println("Cliente: " + cliente.getNome() + "\nC.P.F.: " + cliente.getCpf() + " | Categoria: "
                                + cliente.getCategoria() + "\n----------------------------------------------------------------------------");
                System.out.println("Valor da Próxima Prestação");
                System.out.println("Parcela do : " + sac.getParcela() + "º mês: " + nForm.format(sac.getValorParcela()) + "\n----------------------------------------------------------------------------");

            } catch (SQLException s) {
                System.out.println("Erro na manipulação de dados - Classe JDBCTabelaSACDAO");
                System.out.println("Descrição: " +s.getMessage());
            } catch (InputMismatchException e) {
                System.out.println("Formato digitado não suportado.");
                // Discards the rest of the bad line so the next prompt reads fresh input.
                intabela.nextLine();
            } finally {
                // Runs after every pass, with or without an error, passing the connection,
                // statement and result set to ConnectionFactory.
                ConnectionFactory.fecharConexão(connection, psSelect, rsSelect);
            }

            do {
                try{
                    // Any answer other than 1 or 2 repeats the question; a non-numeric answer sets
                    // 0 so a stale choice cannot end the loop.
                    System.out.println("Deseja realizar outra consulta?");
                    opcao = Integer.parseInt(intabela.nextLine());
                    if(opcao != 1 && opcao != 2){
                        System.out.println("Opção não disponível");
                    }
                } catch (Exception e){
                    System.out.println("Opção não suportada pelo sistema.");
                    opcao = 0;
                }
            } while (opcao != 1 && opcao != 2);

            if (opcao == 2){
                // Answer 2 hands control to Principal.main and returns after it; answer 1 starts
                // another consultation.
                Principal.main(null);
                return;
            }
        }
    }

    @Override
    public void SaldoDevedor() {//Saldo Devedor em certa prestação //Alguém com um financiamento precisa consultar o saldo devedor
        //Usar o sal, --> Saldo posterior na formula
        while (true) { //Repete até o usuário não querer outra consulta
            do{
                try {
                    System.out.println("Selecione o Método de Consulta\n1 - Nome | 2 - CPF");
                    opcao = Integer.parseInt(intabela.nextLine());
                    if (opcao != 1 && opcao != 2) {
                        System.out.println("Tipo de pesquisa inválido. ");
                    }
                } catch (NumberFormatException e) {
                    System.out.println("Tipo de dado não suportado.");
                }
            } while (opcao != 1 && opcao != 2);
            if (opcao==1) { //Configurando a opção com base no tipo de pesquisa
                System.out.println("Informe o nome do cliente.");
                termoPesquisa = intabela.nextLine();
                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE nome ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            } else {
                System.out.println("Informe o CPF do cliente.");
                termoPesquisa = intabela.nextLine();
                sql = "SELECT nome, cpf, categoria, restanteMargemConsignavel, valorFinanciar, parcelas\n" + "FROM Cliente, "+
                        "DadosFinanceiros, Financiamento, Pesquisa\n" + "WHERE cpf ILIKE ?\n"+
                        "AND Pesquisa.idCliente = Cliente.id\n"+
                        "AND Pesquisa.idDadosFinanceiros = DadosFinanceiros.id\n"+
                        "AND Pesquisa.idFinanciamento = Financiamento.id\n";
            }//Colocando as tabelas em comum

            PreparedStatement psSelect = null;
            ResultSet rsSelect = null;

            try {
                psSelect = connection.prepareStatement(sql); //Função convertendo para database
                psSelect.setString(1, "%" + termoPesquisa + "%");
                rsSelect = psSelect.executeQuery();
                while(rsSelect.next()){
                    cliente.setNome(rsSelect.getString("nome"));
                    cliente.setCpf(rsSelect.getString("cpf"));
                    cliente.setCategoria(rsSelect.getString("categoria"));
                    sac.setSaldoDevedor(rsSelect.getDouble("valorFinanciar"));
                    // The installment count goes to totalParcelas, since parcela is later filled
                    // with the user's count of paid installments.
                    sac.setTotalParcelas(rsSelect.getInt("parcelas"));
                    sac.setValorMaximoParcela(rsSelect.getDouble("restanteMargemConsignavel"));
                    sac.setCategoriaCliente(rsSelect.getString("categoria"));
                }
                // A search that finds no one ends this pass, so no earlier client's data is used.
                if (!rsSelect.isAfterLast()) {
                    throw new SQLException("Cliente não encontrado.");
                }

                // This method matches the labels Ativo, Pensionista and Aposentado; the rate it
                // sets is not used by the balance formula below.
                if (sac.getCategoriaCliente().equalsIgnoreCase("Ativo")) {
                    sac.setJurosDevedor(1.80 / 100);
                } else if (sac.getCategoriaCliente().equalsIgnoreCase("Pensionista")) {
                    sac.setJurosDevedor(1.90 / 100);
                } else if (sac.getCategoriaCliente().equalsIgnoreCase("Aposentado")) {
                    sac.setJurosDevedor(1.70 / 100);
                }//Escolher a taxa de juros por categoria

                System.out.println("Informe o total de parcelas pagas: ");
                // A non-integer entry throws InputMismatchException, caught below, so nothing is
                // computed or printed for this pass.
                sac.setParcela(intabela.nextInt());
                intabela.nextLine();
                // Prints the paid count, the principal and the total count as raw numbers before
                // the formatted result.
                System.out.println(sac.getParcela());
                System.out.println(sac.getSaldoDevedor());
                System.out.println(sac.getTotalParcelas());
                // Subtracts one fixed amortization per paid installment: 24000 over 24 with 6 paid
                // gives 24000 * (1 - 6/24) = 18000; paying all 24 gives 0.
                sac.setSaldoPosterior(sac.getSaldoDevedor()*(1 - ((sac.getParcela()*1.0) / sac.getTotalParcelas())));
                System.out.println("Cliente: " + cliente.getNome() + "\nC.P.F.: " + cliente.getCpf() + " | Categoria: "
                        + cliente.getCategoria() + "\n----------------------------------------------------------------------------");
                System.out.println("Resultado da consulta");
                // The balance is shown with the default locale's currency format.
                System.out.println("Saldo Devedor: " + nForm.format(sac.getSaldoPosterior()) + "\n----------------------------------------------------------------------------");

            } catch (SQLException s) {
                System.out.println("Erro na manipulação de dados - Classe JDBCTabelaSACDAO");
                System.out.println("Descrição: " +s.getMessage());
            } catch (InputMismatchException e) {
                System.out.println("Formato digitado não suportado.");
                intabela.nextLine();
            } finally {
                // Runs after every pass, whether or not the lookup or input failed.
                ConnectionFactory.fecharConexão(connection, psSelect, rsSelect);
            }

            do {
                try{
                    System.out.println("Deseja realizar outra consulta?");
                    opcao = Integer.parseInt(intabela.nextLine());
                    if(opcao != 1 && opcao != 2){
                        System.out.println("Opção não disponível");
                    }
                } catch (Exception e){
                    System.out.println("Opção não suportada pelo sistema.");
                    opcao = 0;
                }
            } while (opcao != 1 && opcao != 2);

            if (opcao == 2){
                // Answer 2 hands control to Principal.main and returns after it; answer 1 runs
                // another balance query.
                Principal.main(null);
                return;
            }
        }

    }

}
