/*
 * Console entry point: main shows a six-option menu, repeats it until a number from 1 to 6 is
 * read, and hands the choice to one static action method. inserirDados and excluirDados each build
 * a DAO and call one method on it. consultarDados, tabelaPrice and tabelaSac first show a second
 * menu of their own and dispatch the same way. Every menu reads a full line and parses it with
 * Integer.parseInt, so text, a blank line or a decimal prints a message instead of stopping the
 * program. Registration comes back here by calling main again once the user stops entering
 * clients.
 */
package org.util.Principal;

import java.util.Scanner;

import org.util.dao.JDBCCadastroDAO;
import org.util.dao.JDBCPesquisaDadosDAO;
import org.util.dao.JDBCTabelaPriceDAO;
import org.util.dao.JDBCTabelaSACDAO;

public class Principal {

	public static void main(String[] args) {
		
		Scanner in = new Scanner(System.in);
		// Starts at 0, outside 1 to 6, so the loop below runs until a valid option is parsed. A
		// non-numeric line leaves s unchanged, and an entry such as 7 is stored but still fails
		// the loop test.
		int s = 0;
		
		do {
			try {
				System.out.println("Escolha uma opção\n"
						+ "1 - Cadastro\n"
						+ "2 - Consulta\n"
						+ "3 - Simulação - Sistema Price\n"
						+ "4 - Simulação - Tabela SAC\n"
						+ "5 - Sair do Sistema\n"
						+ "6 - Excluir Cadastro");
				s = Integer.parseInt(in.nextLine());
				
				} catch (NumberFormatException e) {
				System.out.println("Tipo de dado não corresponde ao solicitado.");
			}
			
		} while (s < 1 || s > 6);
		
		// Only values 1 to 6 get here, so no default case is needed.
		switch(s) {
			case 1: inserirDados();
			break;
			case 2: consultarDados();
			break;
			case 3: tabelaPrice();
			break;
			case 4: tabelaSac();
			break;
			case 5: System.out.println("Sistema finalizado.");
			break;
			case 6: excluirDados();
			break;
		}	
		in.close();
	}
	
	
	/**
	 * The DAO constructor gets its connection from ConnectionFactory before insert runs its
	 * prompts.
	 */
	public static void inserirDados() {
		JDBCCadastroDAO dadosCliente = new JDBCCadastroDAO();
		dadosCliente.insert();
		
		System.out.println("Dados cadastrados com sucesso!");		
	}


	public static void excluirDados() {
		JDBCPesquisaDadosDAO rsPesquisa = new JDBCPesquisaDadosDAO();
		rsPesquisa.delete();
	}


	public static void consultarDados() {
		Scanner in = new Scanner(System.in);
		int s = 0;
		
		do { 
			try {	
					System.out.println("Escolha o Parâmetro da Consulta: \n"
									+ "1 Para Pesquisar por Nome\n"
									+ "2 Para Pesquisar por CPF");
						s = Integer.parseInt(in.nextLine());
						
						if (s != 1 && s != 2) {
							System.out.println("Parâmetro de consulta incorreto");
						}
					
					} catch (NumberFormatException e) {
					System.out.println("Tipo de consulta não correspondente às opções apresentadas");
				}
			} while(s != 1 && s != 2);
		
		// The loop above lets only 1 or 2 through, so the else branch always means a CPF search.
		if (s == 1) {
			JDBCPesquisaDadosDAO rsPesquisa = new JDBCPesquisaDadosDAO();
			rsPesquisa.searchByName();			
		} else {
			JDBCPesquisaDadosDAO rsPesquisa = new JDBCPesquisaDadosDAO();
			rsPesquisa.searchByCPF();
		}
		in.close();
	}


	public static void tabelaPrice() {
		JDBCTabelaPriceDAO price = new JDBCTabelaPriceDAO();
		Scanner in = new Scanner(System.in);
		int s = 0;
		
		do { 
			try {	
					System.out.println("Escolha o Parâmetro da Consulta: \n"
									+ "1 Para Simular Tabela - Modelo Price\n"
									+ "2 Para Calcular Saldo Devedor");
						s = Integer.parseInt(in.nextLine());
						
						if (s != 1 && s != 2) {
							System.out.println("Parâmetro de consulta incorreto");
						}
					
					} catch (NumberFormatException e) {
					System.out.println("Tipo de consulta não correspondente às opções apresentadas");
				}
			} while(s != 1 && s != 2);
		
		switch(s) {
			case 1: 
				price.calcularTabela();
				break;
			case 2: 
				price.saldoDevedor();
				break;
		}		
		in.close();
	}


	public static void tabelaSac() {
		JDBCTabelaSACDAO sac = new JDBCTabelaSACDAO();
		Scanner in = new Scanner(System.in);
		int s = 0;
		
		do {
			try {
				System.out.println("Escolha uma opção\n"
						+ "1 - Simular Tabela - Modelo SAC\n"
						+ "2 - Consultar Saldo Devedor\n"
						+ "3 - Consultar Parcela");
				s = Integer.parseInt(in.nextLine());
				
				} catch (NumberFormatException e) {
				System.out.println("Tipo de dado não corresponde ao solicitado.");
			}
			
		} while (s < 1 || s > 3 );
		
		// The loop above stops only at 1, 2 or 3, and each of those has a case here.
		switch(s) {
			case 1: sac.calcularTabela();
				break;
			case 2: sac.SaldoDevedor();
				break;
			case 3: sac.calcularParcela();
				break;
		}
		in.close();
	}
}
